/* Page-to-reader bridge (plainest working form): script errors of the chapter go to the reader's "android"
   bridge (ReaderJsBridge.jsError). */
window.addEventListener('error', function (e) {
    if (window.android) android.jsError(String(e.message));
});
