/* Selection and highlight reporting of a reflowable EPUB chapter (plainest working form): the text the
   reader selects goes to the "android" bridge (ReaderJsBridge.selectionText / textHighlighted); a selection
   ended is reported as the chapter's word range (selectionRange); highlights and notes are drawn over word
   ranges, and a tap on one is reported (highlightTaped / noteTaped). */
document.addEventListener('selectionchange', function () {
    var text = window.getSelection().toString();
    if (text.length > 0 && window.android) android.selectionText(text);
});

function getHighlightedText() {
    var text = window.getSelection().toString();
    android.textHighlighted(text);
    return text;
}

/* Calls fn(textNode, start, end, index) for each word of the chapter in order, until fn returns true. */
function eachWord(fn) {
    var walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT, null, false), n, m, re, i = 0;
    while ((n = walker.nextNode())) {
        re = /\S+/g;
        while ((m = re.exec(n.data))) {
            if (fn(n, m.index, m.index + m[0].length, i++)) return;
        }
    }
}

/* The index of the word at a point of the chapter (the last word starting at or before it). */
function wordAt(node, offset) {
    var found = 0;
    eachWord(function (n, s, e, i) {
        if (n === node ? s > offset : (node.compareDocumentPosition(n) & Node.DOCUMENT_POSITION_FOLLOWING)) return true;
        found = i;
    });
    return found;
}

function reportSelectionRange() {
    var sel = window.getSelection();
    if (!window.android || sel.isCollapsed || sel.rangeCount === 0) return;
    var r = sel.getRangeAt(0);
    android.selectionRange(JSON.stringify({ start: wordAt(r.startContainer, r.startOffset),
        end: wordAt(r.endContainer, Math.max(0, r.endOffset - 1)) }));
}
document.addEventListener('mouseup', reportSelectionRange);
document.addEventListener('touchend', reportSelectionRange);

/* Draws a highlight (or a note's highlight) over the words start..end. */
function highlightWords(id, start, end, color, isNote) {
    var parts = [];
    eachWord(function (n, s, e, i) {
        if (i > end) return true;
        if (i >= start) parts.push([n, s, e]);
    });
    for (var k = parts.length - 1; k >= 0; k--) {
        var r = document.createRange(), span = document.createElement('span');
        r.setStart(parts[k][0], parts[k][1]);
        r.setEnd(parts[k][0], parts[k][2]);
        span.className = isNote ? 'dralanix-hl dralanix-note' : 'dralanix-hl';
        span.setAttribute('data-id', id);
        span.style.backgroundColor = color;
        r.surroundContents(span);
    }
    window.getSelection().removeAllRanges();
}

function highlightSpans(id) { return document.querySelectorAll('span.dralanix-hl[data-id="' + id + '"]'); }

function changeHighlightColor(id, color) {
    highlightSpans(id).forEach(function (span) { span.style.backgroundColor = color; });
}

function removeHighlight(id) {
    highlightSpans(id).forEach(function (span) {
        var parent = span.parentNode;
        parent.replaceChild(document.createTextNode(span.textContent), span);
        parent.normalize();
    });
}

document.addEventListener('click', function (e) {
    var span = e.target.closest ? e.target.closest('span.dralanix-hl') : null;
    if (!span || !window.android) return;
    var id = span.getAttribute('data-id'), r = span.getBoundingClientRect();
    if (span.classList.contains('dralanix-note')) {
        android.noteTaped(id, JSON.stringify({ x: r.left | 0, y: r.bottom | 0 }));
    } else {
        var text = Array.prototype.map.call(highlightSpans(id), function (s) { return s.textContent; }).join(' ');
        android.highlightTaped(id, span.style.backgroundColor, text, 0, 0, 0, 0, r.left | 0, r.bottom | 0);
    }
});
