/* Chapter parse step (plainest working form): gives each paragraph of the chapter an id ("para<N>") where it
   has none, so highlights, notes and bookmarks can name it. */
document.addEventListener('DOMContentLoaded', function () {
    var n = 0;
    document.querySelectorAll('p, h1, h2, h3, h4, h5, h6, li').forEach(function (p) {
        if (!p.id) p.id = 'para' + (n++);
    });
});
