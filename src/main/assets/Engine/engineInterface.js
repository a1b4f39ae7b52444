/* Reader engine of a reflowable EPUB chapter (plainest working form): the functions EpubPaginationView
   calls, and the calls back to its "android" bridge (app.reader.ReaderJsBridge). */
function pageWidth() { return window.innerWidth || document.documentElement.clientWidth; }

function reportPages() {
    var width = pageWidth();
    var total = document.documentElement.scrollWidth;
    android.getScrollWidth(width);
    android.getScrollHeight(document.documentElement.scrollHeight);
    android.getChapterPages(document.documentElement.clientHeight, Math.max(1, Math.ceil(total / width)));
}

function addListner() {
    window.onerror = function (message) { android.jsError(String(message)); };
    window.addEventListener('scroll', function () {
        var x = window.scrollX, max = document.documentElement.scrollWidth - pageWidth();
        if (x <= 0) android.pageStartReached();
        else if (x >= max) android.pageEndReached();
        else android.pageScrolling();
    });
}

/* Lays the chapter out in columns of one page each and reports the page count. */
function iResize() {
    addCSSRule('html', 'height: ' + window.innerHeight + 'px; -webkit-column-gap: 0px; -webkit-column-width: '
        + pageWidth() + 'px;');
    reportPages();
}

function addCSSRule(selector, rule) {
    var style = document.getElementById('engine-style');
    if (!style) {
        style = document.createElement('style');
        style.id = 'engine-style';
        document.head.appendChild(style);
    }
    style.sheet.insertRule(selector + '{' + rule + '}', style.sheet.cssRules.length);
    return { width: document.documentElement.scrollWidth };
}

function setHtmlClass(group, value) {
    var html = document.documentElement;
    html.className = html.className.split(' ').filter(function (c) { return group.indexOf(c) < 0; })
        .concat(value ? [value] : []).join(' ');
}

function changeFont(size) {
    setHtmlClass(['smallFont', 'mediumFont', 'largeFont', 'xlargeFont', 'textSizeOne', 'textSizeTwo',
        'textSizeThree', 'textSizeFour', 'textSizeFive'], size);
    reportPages();
}

function changeMode(mode) { setHtmlClass(['nightMode', 'sepiaMode'], mode === 'Day' ? '' : mode); }

function changeTextAlign(align) { setHtmlClass(['alignLeft', 'alignCenter', 'alignRight', 'alignJustify'], align); }

function getExactHeight() { return document.body.scrollHeight; }

function getClientHW() {
    return { width: pageWidth(), height: document.documentElement.clientHeight };
}

/* Marks each occurrence of a searched word in the chapter (search_color) and returns the page of the index-th. */
function highlightSearchWord(text, index, color) {
    var needle = text.toLowerCase(), hits = [], nodes = [];
    var walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT);
    while (walker.nextNode()) {
        if (!/^(SCRIPT|STYLE)$/.test(walker.currentNode.parentNode.nodeName)) nodes.push(walker.currentNode);
    }
    nodes.forEach(function (node) {
        var at;
        while (needle && (at = node.nodeValue.toLowerCase().indexOf(needle)) >= 0) {
            var hit = node.splitText(at);
            node = hit.splitText(needle.length);
            var span = document.createElement('span');
            span.className = 'searchHit';
            span.style.backgroundColor = color;
            hit.parentNode.replaceChild(span, hit);
            span.appendChild(hit);
            hits.push(span);
        }
    });
    var target = hits[Math.min(index, hits.length - 1)];
    return target ? Math.floor((target.getBoundingClientRect().left + window.scrollX) / pageWidth()) : 0;
}
