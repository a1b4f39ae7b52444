/* Selection and highlight reporting of a reflowable EPUB chapter (plainest working form): the text the
   reader selects goes to the "android" bridge (ReaderJsBridge.selectionText / textHighlighted). */
document.addEventListener('selectionchange', function () {
    var text = window.getSelection().toString();
    if (text.length > 0 && window.android) android.selectionText(text);
});

function getHighlightedText() {
    var text = window.getSelection().toString();
    android.textHighlighted(text);
    return text;
}
