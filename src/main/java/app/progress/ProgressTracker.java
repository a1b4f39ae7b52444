/*
 * Tracks work as a done count against a total, derives a percentage capped at 100, and makes the
 * caller of advance wait while paused. isFinished reports the cancelled flag, and reset clears the
 * counts but leaves percent and both flags unchanged.
 */
package app.progress;

import errors.TaskException;

public class ProgressTracker {
    private int progress = 0;
    private long total = 0;
    private long done = 0;
    private int percent = 0;
    public void setTotal(long t) { this.total = t; }

    private boolean cancelled;
    private boolean paused;

    public ProgressTracker(){
        reset();
        percent = 0;
    }

    public int getProgress() { return progress; }
    public boolean isFinished() {
        // Reports only the cancelled flag, not whether done has reached total.
        return cancelled;
    }

    public void setProgress(int progress){
        this.progress = progress;
    }

    public void resetSafely() throws TaskException {
        this.reset();
    }

    public void advance(long step) {
        done += step;
        // Total must be nonzero, since long division by zero throws ArithmeticException; for
        // example, with total 200, done 50 gives 25 and done 250 gives 125, which the next line
        // caps at 100.
        percent = (int) (done * 100 / total);
        if (percent > 100) percent = 100;
        // Blocks the calling thread in 150 ms sleeps while paused; interruptions are swallowed, so
        // waiting continues.
        while (paused) {
            try {
                Thread.sleep(150);
            } catch (InterruptedException ignored) {}
        }
    }

    public void onMessage(String msg) {
        // Default implementation ignores messages
    }

    /**
     * Percent keeps its last value; setPercent changes it directly.
     */
    public void reset() {
        progress = 0;
        total = 0;
        done = 0;
    }

    public void resetOnError(Throwable t) throws TaskException {
        this.reset();
    }

    public void setPercent(int i) {
        this.percent = i;
    }

    public void onProgressStep(int step) { }
    public void onStep(int step) { }
}
