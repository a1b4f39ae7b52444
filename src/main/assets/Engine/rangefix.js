/* RangeFix (plainest working form): the client rectangles of a selection range, for the selection box the
   reader reports. */
var RangeFix = {
    getClientRects: function (range) { return range.getClientRects(); },
    getBoundingClientRect: function (range) { return range.getBoundingClientRect(); }
};
