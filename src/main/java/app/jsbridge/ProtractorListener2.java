/*
 * Callback contract that delivers protractor data as a string and signals dismissal.
 */
package app.jsbridge;

public interface ProtractorListener2 {
    void onProtractorData(String protractordata);
    void onDismiss();
}
