package text;

import android.graphics.Typeface;

import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public abstract class TypefaceCallback {
  public abstract void onFontError(int reason);

  // fontResolvedSynchronously is true when the typeface was ready at once, and false after an asynchronous retrieval.
  public abstract void onFontLoaded(Typeface typeface, boolean fontResolvedSynchronously);
}
