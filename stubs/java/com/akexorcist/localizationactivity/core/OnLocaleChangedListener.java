// Stand-in for com.akexorcist:localization, which the registry here does not serve: only the
// members this app calls; told around each language change made through the activity delegate.
package com.akexorcist.localizationactivity.core;

public interface OnLocaleChangedListener {
    void onBeforeLocaleChanged();

    void onAfterLocaleChanged();
}
