package listener;

/** Listens to what the reader does on a fixed-layout page view; given to each ZoomablePage by FixedLayoutAdapter. */
public interface ViewActionListener {
}
