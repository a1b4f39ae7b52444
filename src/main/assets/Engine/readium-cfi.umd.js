/* EPUB CFI (plainest working form): the element path ("/4/2/6" …) of a node in the chapter, as an EPUB CFI
   step list, and the node a path names. */
var EPUBcfi = {
    generateElementCFIComponent: function (node) {
        var steps = [];
        for (var el = node.nodeType === 1 ? node : node.parentNode; el && el.parentNode && el.parentNode.nodeType === 1; el = el.parentNode) {
            var i = Array.prototype.indexOf.call(el.parentNode.children, el);
            steps.unshift('/' + (i + 1) * 2 + (el.id ? '[' + el.id + ']' : ''));
        }
        return steps.join('');
    },
    getTargetElement: function (component) {
        var el = document.documentElement;
        component.split('/').slice(1).forEach(function (step) {
            if (el) el = el.children[parseInt(step, 10) / 2 - 1];
        });
        return el;
    }
};
