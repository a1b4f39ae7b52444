package com.rentalio.epubreader.fixedepubreader.Views;

/** The pen tool's data that FixedEpubPageContainer.setPentool takes (the pen tool gives it its members). */
public class PentoolHelper {
    public static class PentoolData {
    }
}
