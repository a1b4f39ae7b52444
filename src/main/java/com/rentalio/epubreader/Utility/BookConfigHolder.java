package com.rentalio.epubreader.Utility;

/**
 * Holds the configuration of the book that is open: whether its files are encrypted and how.
 * PlayerActivity fills it from the extras it is started with; the views and chapter loaders read it.
 */
public class BookConfigHolder {
    private static BookConfigHolder instance;
    private final BookConfig bookConfig = new BookConfig();

    public static synchronized BookConfigHolder getInstance() {
        if (instance == null) {
            instance = new BookConfigHolder();
        }
        return instance;
    }

    public BookConfig getBookConfig() {
        return bookConfig;
    }

    public BookConfig getBookData() {
        return bookConfig;
    }

    public static class BookConfig {
        private boolean encrypt;
        private String epubEncryptionType = "";

        public boolean isEncrypt() {
            return encrypt;
        }

        public void setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
        }

        public String getEpubEncryptionType() {
            return epubEncryptionType;
        }

        public void setEpubEncryptionType(String epubEncryptionType) {
            this.epubEncryptionType = epubEncryptionType == null ? "" : epubEncryptionType;
        }
    }
}
