package errors;

/** A background task's failure, as ProgressTracker's reset methods declare it. */
public class TaskException extends Exception {
    public TaskException(String message, Throwable cause) {
        super(message, cause);
    }
}
