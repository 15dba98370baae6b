/*
 * Lets a scroll view supply its own ScrollCalculator for blur updates.
 */
package app.mitera;

import android.view.View;

import blurcalc.ScrollCalculator;

public interface CalculatorProvider {
    <T extends View> ScrollCalculator<T> getCalculator();
}
