// Stand-in for the com.gani.lib library, written from the app's callers.
package com.gani.lib.ui;

/** Something that can show that work is in progress. */
public interface ProgressIndicator {
    ProgressIndicator NULL = new ProgressIndicator() {
        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }
    };

    void showProgress();

    void hideProgress();
}
