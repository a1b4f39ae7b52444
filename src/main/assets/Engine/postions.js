/* Fixed-layout EPUB page engine (plainest working form): the functions FixedEpubWebView calls through
   JsCallBuilder, and the calls back to its "ptr" bridge (fixedepubreader.Views.JsBridge). Every word of the
   page gets a position: a span with id "w<N>"; highlights are named "<startWordId>_<endWordId>". */
var searchHits = [];

function wrapWords() {
    var walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT, null, false), nodes = [], n = 0;
    while (walker.nextNode()) if (walker.currentNode.nodeValue.trim()) nodes.push(walker.currentNode);
    nodes.forEach(function (node) {
        var frag = document.createDocumentFragment();
        node.nodeValue.split(/(\s+)/).forEach(function (part) {
            if (!part.trim()) { frag.appendChild(document.createTextNode(part)); return; }
            var span = document.createElement('span');
            span.id = 'w' + (n++); span.className = 'word'; span.textContent = part;
            frag.appendChild(span);
        });
        node.parentNode.replaceChild(frag, node);
    });
}

function words(start, end) {
    var list = [];
    for (var i = start; i <= end; i++) { var w = document.getElementById('w' + i); if (w) list.push(w); }
    return list;
}

function wordId(node) {
    while (node && !(node.id && node.id.charAt(0) === 'w')) node = node.parentNode;
    return node ? parseInt(node.id.substring(1), 10) : -1;
}

function selectionRange() {
    var sel = window.getSelection();
    if (!sel.rangeCount) return null;
    var r = sel.getRangeAt(0);
    return { start: String(wordId(r.startContainer)), end: String(wordId(r.endContainer)) };
}

function getPageCount() { ptr.pageRendered(1, 1); }

function getSelectionRange() { ptr.selectionRange(JSON.stringify(selectionRange())); }

function getSelectionRangeForNote() {
    ptr.selectionRangeWithText(JSON.stringify(selectionRange()), window.getSelection().toString());
}

function addHighlight(data) {
    var h = JSON.parse(data), name = h.start + '_' + h.end;
    words(parseInt(h.start, 10), parseInt(h.end, 10)).forEach(function (w) {
        w.classList.add('highlight'); w.setAttribute('data-highlight', name);
    });
    window.getSelection().removeAllRanges();
    ptr.highlightDrawn();
}

function clearHighlight(name) {
    document.querySelectorAll('[data-highlight="' + name + '"]').forEach(function (w) {
        w.classList.remove('highlight'); w.removeAttribute('data-highlight'); w.style.backgroundColor = '';
    });
}

function renderAllHighlight(list, state) {
    (typeof list === 'string' ? JSON.parse(list) : list).forEach(function (h) {
        var range = h.name ? h.name.split('_') : [h.start, h.end];
        words(parseInt(range[0], 10), parseInt(range[1], 10)).forEach(function (w) {
            w.classList.add('highlight'); w.setAttribute('data-highlight', range[0] + '_' + range[1]);
            if (h.backgroundColor) w.style.backgroundColor = h.backgroundColor;
        });
    });
}

function editCustomHighlightCurrent(h, hasNote, bgColor) {
    document.querySelectorAll('[data-highlight="' + h.name + '"]').forEach(function (w) {
        w.style.backgroundColor = bgColor; w.style.color = h.textColor || '';
        w.classList.toggle('hasNote', !!hasNote);
    });
}

function getHighlightedText(data) {
    var h = typeof data === 'string' ? JSON.parse(data) : data;
    ptr.highlightedText(words(parseInt(h.start, 10), parseInt(h.end, 10))
        .map(function (w) { return w.textContent; }).join(' '));
}

function clearSelection() { window.getSelection().removeAllRanges(); }

function updateSelectionRule(color) {
    var style = document.getElementById('selection-rule') || document.head.appendChild(document.createElement('style'));
    style.id = 'selection-rule';
    style.textContent = '::selection { background: ' + color + '; }';
}

function doSearch(folioId, text, color) {
    clearSearch();
    var all = document.querySelectorAll('span.word'), needle = text.toLowerCase();
    all.forEach(function (w) {
        if (w.textContent.toLowerCase().indexOf(needle) >= 0) { w.classList.add('searchHit'); w.style.backgroundColor = color; searchHits.push(w.id); }
    });
    ptr.searchResult(searchHits.length > 0, JSON.stringify({ folioId: folioId, text: text, hits: searchHits }));
}

function highlightSearchResult(folioId, color, hitColor, index) {
    var w = document.getElementById(searchHits[index]);
    if (w) { w.style.backgroundColor = hitColor; w.scrollIntoView(); }
}

function clearSearch() {
    searchHits.forEach(function (id) { var w = document.getElementById(id); if (w) { w.classList.remove('searchHit'); w.style.backgroundColor = ''; } });
    searchHits = [];
}

function clearAllElasticSearchResult() { clearSearch(); }

/* Scales the page's viewport (its meta width/height) to fit the WebView's container. */
function scaleContentToContainerSize(height, width) {
    var meta = document.querySelector('meta[name=viewport]'), vw = 0, vh = 0;
    (meta ? meta.content : '').split(',').forEach(function (p) {
        var kv = p.split('=');
        if (kv[0].trim() === 'width') vw = parseFloat(kv[1]);
        if (kv[0].trim() === 'height') vh = parseFloat(kv[1]);
    });
    if (!vw || !vh) return;
    var scale = Math.min(width / vw, height / vh);
    document.body.style.transformOrigin = '0 0';
    document.body.style.transform = 'scale(' + scale + ')';
}

document.addEventListener('DOMContentLoaded', function () {
    wrapWords();
    document.addEventListener('click', function (e) {
        var name = e.target.getAttribute && e.target.getAttribute('data-highlight');
        if (!name) return;
        var r = e.target.getBoundingClientRect(), ids = name.split('_');
        ptr.highlightClicked(e.target.textContent, ids[0], ids[1], r.left | 0, r.top | 0, r.right | 0, r.bottom | 0, 0, 0);
    });
    document.addEventListener('touchend', function () {
        var sel = window.getSelection(), text = sel.toString();
        if (!text || !sel.rangeCount) return;
        var r = sel.getRangeAt(0).getBoundingClientRect();
        ptr.textSelected(text, r.left, (r.left + r.right) / 2, r.right, r.bottom, r.top, r.top);
    });
    ptr.contentLoaded(String(document.body.scrollWidth));
});
