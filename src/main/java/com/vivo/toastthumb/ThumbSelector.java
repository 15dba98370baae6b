package com.vivo.toastthumb;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ThumbSelector
  extends ImageButton
{
  /**
   * Condensed letters with separators. A list must be longer than these 15 entries to allow
   * condensed mode.
   */
  private static final List<String> ALPHABETS = Arrays.asList(new String[] { "A", "·", "D", "·", "G", "·", "J", "·", "M", "·", "Q", "·", "T", "·", "Z" });
  private static boolean lraSupported;
  private static Method systemPropertyGetMethod;
  private List<String> alphabet = new ArrayList();
  private List<String> alphabetBackup = new ArrayList();
  private List<Integer> alphabetIndexes = new ArrayList();
  private int autoSwitchHeight;
  private Context context;
  private boolean enableAutoSwitchMode = false;
  private List<Bitmap> footer = new ArrayList();
  private List<Bitmap> header = new ArrayList();
  private float halfItemHeight;
  private List<Float> itemPositions = new ArrayList();
  private int itemWidth = 0;
  private int lastHeight = 0;
  private int lastWidth = 0;
  private boolean needsLayout = true;
  private int rowHeight = 0;
  private boolean simpledMode = false;
  private Paint textPaint = new Paint(1);
  private int topOffset = 0;
  private int touchedIndex = -1;
  private Vibrator vibrator;
  private boolean hasLowerCase = false;

  public ThumbSelector(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, R.attr.ThumbSelectorStyle);
  }

  public ThumbSelector(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    float f = paramContext.getResources().getDisplayMetrics().density;
    // Layout attributes win, then the style attribute, then the default style. The fallbacks below
    // apply only when all leave a value unset: 1000dp switch height, 14dp text, opaque black.
    TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.ThumbSelector, paramInt, R.style.Widget_Vigour_ThumbSelector);
    this.autoSwitchHeight = ((int)localTypedArray.getDimension(R.styleable.ThumbSelector_autoSwitchHeight, f * 1000.0F));
    this.textPaint.setTextSize(localTypedArray.getDimension(R.styleable.ThumbSelector_thumbSelectorTextSize, 14.0F * f));
    this.textPaint.setColor(localTypedArray.getColor(R.styleable.ThumbSelector_thumbSelectorTextColor, -16777216));
    this.textPaint.setAntiAlias(true);
    this.vibrator = ((Vibrator)paramContext.getSystemService("vibrator"));
    // Stored in a static field, so every instance sees the value read by the latest construction.
    lraSupported = "1".equals(getSystemProperty("persist.vivo.support.lra", "0"));
    localTypedArray.recycle();
    this.context = paramContext;
  }

  /**
   * Returns the shown letter above y: the entry before the first centre greater than y, or two
   * before when that entry is a -1 separator. Returns 0 at the top and the last index beyond every
   * centre.
   */
  private int findNearestIndex(float paramFloat) {
    for (int i = 0; ; i++) {
      if (i >= this.itemPositions.size())
        return this.itemPositions.size() - 1;
      if (paramFloat < ((Float)this.itemPositions.get(i)).floatValue()) {
        if ((i > 1) && (((Float)this.itemPositions.get(i - 1)).floatValue() > 0.0F))
          return i - 1;
        if ((i > 2) && (((Float)this.itemPositions.get(i - 2)).floatValue() > 0.0F))
          return i - 2;
        return 0;
      }
    }
  }

  /**
   * First centre greater than y, or the last index when y is past them all.
   */
  private int findPositionIndex(float paramFloat) {
    for (int i = 0; ; i++) {
      if (i >= this.itemPositions.size())
        return this.itemPositions.size() - 1;
      if (paramFloat < ((Float)this.itemPositions.get(i)).floatValue())
        return i;
    }
  }

  /**
   * true builds the condensed list from alphabetBackup. false restores the full list and leaves
   * alphabetIndexes empty.
   */
  private void refreshAlphabet(boolean paramBoolean) {
    this.alphabet.clear();
    this.alphabetIndexes.clear();
    if (paramBoolean) {
      // keep the leading non-letter entries, then the condensed letter list
      for (String str : this.alphabetBackup) {
        if (isAlphabetLetter(str))
          break;
        this.alphabet.add(str);
      }
      for (String str1 : ALPHABETS) {
        if (this.hasLowerCase) {
          str1 = str1.toLowerCase();
        }
        this.alphabet.add(str1);
      }
      // map every shown entry to its index in the full list, -1 when absent
      for (String str2 : this.alphabet) {
        boolean bool = true;
        for (int i3 = 0; i3 < this.alphabetBackup.size(); i3++)
          if (str2.charAt(0) == ((String)this.alphabetBackup.get(i3)).charAt(0))
          {
            this.alphabetIndexes.add(Integer.valueOf(i3));
            bool = false;
          }
        if (bool)
          this.alphabetIndexes.add(Integer.valueOf(-1));
      }
    } else {
      for (String str : this.alphabetBackup) {
        this.alphabet.add(str);
      }
    }
    invalidateLayout();
  }

  /**
   * Draws header bitmaps, then text entries, then footer bitmaps, one row each. k counts rows
   * across all three, so onTouchEvent row numbers match what is drawn.
   */
  private Bitmap renderItemsBitmap(int paramInt1, int paramInt2) {
    Canvas localCanvas = new Canvas();
    Bitmap localBitmap = Bitmap.createBitmap(paramInt1, paramInt2, Bitmap.Config.ARGB_8888);
    Paint.FontMetrics localFontMetrics = this.textPaint.getFontMetrics();
    int i = this.itemWidth;
    int j = this.rowHeight;
    int k = 0;
    localCanvas.setBitmap(localBitmap);
    Iterator localIterator1 = this.header.iterator();
    while (localIterator1.hasNext()) {
      Bitmap localBitmap2 = (Bitmap)localIterator1.next();
      float left = 0.0F;
      if (i > localBitmap2.getWidth())
        left = (i - localBitmap2.getWidth()) / 2;
      float top = k * j + this.topOffset;
      localCanvas.drawBitmap(localBitmap2, new Rect(0, 0, localBitmap2.getWidth(), localBitmap2.getHeight()), new Rect((int)left, (int)top, (int)left + Math.min(i, localBitmap2.getWidth()), (int)(top + j)), this.textPaint);
      k++;
    }
    int m = (int)Math.abs(localFontMetrics.top - localFontMetrics.bottom);
    Iterator localIterator2 = this.alphabet.iterator();
    while (localIterator2.hasNext()) {
      String str = (String)localIterator2.next();
      float f1 = i > this.textPaint.measureText(str) ? (i - this.textPaint.measureText(str)) / 2.0F : 0.0F;
      float f3 = this.topOffset;
      float f4;
      // vertically center the text in its row when the row is taller than the text
      if (j > m)
        f4 = k * j + (j - m) / 2 + m;
      else
        f4 = (k + 1) * j;
      // f4 is the bottom of the text box, and subtracting the descent gives the baseline. E.g.
      // 20px rows, 16px text, third row: 40 + 2 + 16 = 58, less the descent.
      float f7 = Math.abs(localFontMetrics.descent);
      localCanvas.drawText(str, f1, f3 + (f4 - f7), this.textPaint);
      k++;
    }
    Iterator localIterator3 = this.footer.iterator();
    while (localIterator3.hasNext()) {
      Bitmap localBitmap1 = (Bitmap)localIterator3.next();
      float f10 = i > localBitmap1.getWidth() ? (i - localBitmap1.getWidth()) / 2 : 0.0F;
      float top = k * j + this.topOffset;
      localCanvas.drawBitmap(localBitmap1, new Rect(0, 0, localBitmap1.getWidth(), localBitmap1.getHeight()), new Rect((int)f10, (int)top, (int)f10 + Math.min(i, localBitmap1.getWidth()), (int)(top + j)), this.textPaint);
      k++;
    }
    return localBitmap;
  }

  /**
   * Arguments are the full view size, while rows use the size minus padding. A size change forces
   * a new bitmap even without invalidateLayout.
   */
  private void updateLayout(int paramInt1, int paramInt2) {
    int i = paramInt1 - getPaddingLeft() - getPaddingRight();
    int j = paramInt2 - getPaddingTop() - getPaddingBottom();
    if ((i <= 0) || (j <= 0))
      return;
    if ((this.lastWidth != paramInt1) || (this.lastHeight != paramInt2)) {
      this.lastWidth = paramInt1;
      this.lastHeight = paramInt2;
      this.needsLayout = true;
    }
    if ((this.needsLayout) && (getItemCount() > 0)) {
      // Rows get equal whole-pixel heights and the remainder centres them: 310px over 15 items
      // gives 20px rows and a 5px topOffset.
      this.rowHeight = (j / getItemCount());
      this.itemWidth = i;
      this.topOffset = ((j - getItemCount() * this.rowHeight) / 2);
      if (this.topOffset <= 0)
        this.topOffset = 0;
      Bitmap localBitmap = renderItemsBitmap(i, j);
      setImageBitmap(localBitmap);
      this.needsLayout = false;
    }
  }

  /**
   * Only condensed mode replaces the row index. The result is then an index into the full list,
   * taken from the Y position rather than the row. Touches within half a row of either end clamp
   * to the first or last full entry.
   */
  private int resolveIndex(MotionEvent paramMotionEvent, int paramInt) {
    if (!this.simpledMode)
      return paramInt;
    float f1 = paramMotionEvent.getY();
    if (f1 <= this.halfItemHeight)
      return 0;
    if (f1 >= getHeight() - this.halfItemHeight)
      return this.alphabetBackup.size() - 1;
    // interpolate between the two nearest shown letters to an index in the full list
    int i = findNearestIndex(f1);
    int j = findPositionIndex(f1);
    float f2 = ((Float)this.itemPositions.get(i)).floatValue();
    // Pixels per full-list entry between the two shown letters. E.g. 20px rows, D centred at 50
    // and G at 90, full indexes 3 and 6: 40/3 ≈ 13.3, so y = 70 gives 3 + (int)(20/13.3) = 4.
    float f3 = (((Float)this.itemPositions.get(j)).floatValue() - f2) / (((Integer)this.alphabetIndexes.get(j)).intValue() - ((Integer)this.alphabetIndexes.get(i)).intValue());
    return ((Integer)this.alphabetIndexes.get(i)).intValue() + (int)((f1 - f2) / f3);
  }

  public boolean dispatchTouchEvent(MotionEvent paramMotionEvent)
  {
    // keep the parent from intercepting touches while the finger is down
    int i = paramMotionEvent.getAction();
    if (i == 0)
      getParent().requestDisallowInterceptTouchEvent(true);
    else if (i == 1)
      getParent().requestDisallowInterceptTouchEvent(false);
    return super.dispatchTouchEvent(paramMotionEvent);
  }

  /**
   * Returns the live list. Changes through it, or through getHeader and getFooter, are not drawn
   * until invalidateLayout.
   */
  public List<String> getAlphabet()
  {
    return this.alphabet;
  }

  public List<String> getAlphabetBackup()
  {
    return this.alphabetBackup;
  }

  public int getAutoSwitchHeight()
  {
    return this.autoSwitchHeight;
  }

  public List<Bitmap> getFooter()
  {
    return this.footer;
  }

  public List<Bitmap> getHeader()
  {
    return this.header;
  }

  private int getItemCount()
  {
    return this.alphabet.size() + this.header.size() + this.footer.size();
  }

  public int getTextColor()
  {
    return this.textPaint.getColor();
  }

  public float getTextSize()
  {
    return this.textPaint.getTextSize();
  }

  /**
   * True only for a single ASCII letter, either case.
   */
  private boolean isAlphabetLetter(String paramString)
  {
    boolean bool1 = false;
    if (paramString != null && paramString.length() == 1)
    {
      char c = paramString.charAt(0);
      if (c >= 'A' && (c <= 'Z' || c >= 'a') && c <= 'z')
        bool1 = true;
    }
    return bool1;
  }

  /**
   * Qualifies only lists longer than the 15 condensed entries whose entries from index 2 on all
   * start with an ASCII letter. The first two may be anything. Also sets hasLowerCase, which
   * refreshAlphabet reads afterwards.
   */
  private boolean isLetterAlphabet(List<String> paramList)
  {
    boolean bool1 = true;
    this.hasLowerCase = false;
    if ((paramList != null) && (paramList.size() > ALPHABETS.size()))
    {
      for (int i = 2; ; i++)
      {
        if (i >= paramList.size())
          return bool1;
        char c = ((String)paramList.get(i)).charAt(0);
        if ((c < 'A') || ((c > 'Z') && (c < 'a')) || (c > 'z'))
          bool1 = false;
        if (('a' <= c) && (c <= 'z'))
          this.hasLowerCase = true;
      }
    }
    return false;
  }

  protected void onItemTouched(MotionEvent paramMotionEvent, int paramInt)
  {
  }

  /**
   * Requests layout only while the view is VISIBLE (0).
   */
  public void invalidateLayout()
  {
    this.needsLayout = true;
    if (getVisibility() == 0)
    {
      requestLayout();
    }
  }

  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    updateLayout(paramInt3 - paramInt1, paramInt4 - paramInt2);
  }

  protected void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    int i = View.MeasureSpec.getMode(paramInt1);
    int j = View.MeasureSpec.getMode(paramInt2);
    int k = getMeasuredWidth();
    int m = getMeasuredHeight();

    // The mode is decided first because switching changes the shown entries and so the item count
    // used below. At or below autoSwitchHeight the condensed list is shown.
    if(enableAutoSwitchMode)
    {
    	if(m > autoSwitchHeight)
    	{
    		setSimpledMode(false);
        }
        else
        {
        	setSimpledMode(true);
        }
    }
    
    int n;
    // 1073741824 is MeasureSpec.EXACTLY. Otherwise grow to the widest entry plus padding. Header
    // and footer bitmaps do not count toward width.
    if (i != 1073741824)
    {
      n = 0;
      Iterator localIterator2 = this.alphabet.iterator();
      while (localIterator2.hasNext()) {
        String str2 = (String)localIterator2.next();
        if (n < (int)this.textPaint.measureText(str2))
          n = (int)this.textPaint.measureText(str2);
      }
      int i1 = n + (getPaddingLeft() + getPaddingRight());
      if (i1 > k)
        k = i1;
    }

    if (j != 1073741824)
    {
      Paint.FontMetrics localFontMetrics = this.textPaint.getFontMetrics();
      int i2 = (int)Math.abs(localFontMetrics.bottom - localFontMetrics.top) * getItemCount() + (getPaddingTop() + getPaddingBottom());
      if (i2 > m)
        m = i2;
    }
    int itemCount = getItemCount();
    // Integer division, e.g. 300px of content over 15 items gives 10, so row centres fall at 10,
    // 30, 50 and so on below the top padding.
    this.halfItemHeight = itemCount > 0 ? ((m - getPaddingBottom() - getPaddingTop()) / (2 * itemCount)) : 0.0F;
    // alphabetIndexes is filled only in condensed mode, so the full list leaves this empty;
    // resolveIndex does not read it then.
    this.itemPositions.clear();
    // center of each row, or -1 for entries missing from the full list
    for (int i3 = 0; i3 < this.alphabetIndexes.size(); i3++)
    {
      if (((Integer)this.alphabetIndexes.get(i3)).intValue() != -1)
        this.itemPositions.add(Float.valueOf(getPaddingTop() + this.halfItemHeight * (1 + (i3 + this.header.size()) * 2)));
      else
        this.itemPositions.add(Float.valueOf(-1.0F));
    }
    // Measures again as EXACTLY so the superclass keeps the computed size.
    super.onMeasure(View.MeasureSpec.makeMeasureSpec(k, 1073741824), View.MeasureSpec.makeMeasureSpec(m, 1073741824));
  }

  /**
   * Uses the same topOffset, padding and rowHeight as drawing, giving -1 outside the rows.
   * Returning true keeps the gesture coming. Before the first layout rowHeight is 0 and events are
   * consumed unhandled.
   */
  public boolean onTouchEvent(MotionEvent paramMotionEvent) {
    int k = this.topOffset + getPaddingTop();
    if (getItemCount() > 0 && this.rowHeight > 0) {
      int i = (int)((paramMotionEvent.getY() - k) / this.rowHeight);
      int j = resolveIndex(paramMotionEvent, (i >= getItemCount() || i < 0) ? -1 : i);
      // Vibrates only on ACTION_DOWN (0) over a valid entry. UP (1) and CANCEL (3) clear
      // touchedIndex. onItemTouched receives every event, index -1 included.
      if (j >= 0 || paramMotionEvent.getAction() != 0) {
        int action = paramMotionEvent.getAction();
        if (action != 0) {
          if (action == 1 || action == 3)
            this.touchedIndex = -1;
        } else if (lraSupported) {
          vibrateFeedback();
        }
      }
      onItemTouched(paramMotionEvent, j);
    }
    return true;
  }

  /**
   * Reads the platform's hidden SystemProperties.get by reflection and caches the Method. Any
   * failure returns defaultVal.
   */
  public static String getSystemProperty(String prop, String defaultVal)
  {
    try {
      if (systemPropertyGetMethod == null)
      {
        Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
        systemPropertyGetMethod = systemPropertiesClass.getMethod("get", new Class[] { String.class, String.class });
      }

      return (String)systemPropertyGetMethod.invoke(null, new Object[] { prop, defaultVal }); } catch (Exception ex) {
    }
    return defaultVal;
  }

  private void vibrateFeedback()
  {
    if (this.vibrator == null)
      return;
    // A missing setting reads as -1 and still vibrates. Only an explicit 0 disables feedback.
    if (Settings.System.getInt(this.context.getContentResolver(), "haptic_feedback_enabled", -1) == 0)
      return;
    Class localClass = this.vibrator.getClass();
    try
    {
      // vendor-specific vibrator API, looked up by reflection
      Class[] arrayOfClass = new Class[3];
      arrayOfClass[0] = Integer.TYPE;
      arrayOfClass[1] = Long.TYPE;
      arrayOfClass[2] = Integer.TYPE;
      Method localMethod = localClass.getDeclaredMethod("vibratorPro", arrayOfClass);
      if (localMethod != null)
      {
        Object[] arrayOfObject = new Object[3];
        arrayOfObject[0] = Integer.valueOf(112);
        arrayOfObject[1] = Integer.valueOf(-1);
        arrayOfObject[2] = Integer.valueOf(-1);
        ((Long)localMethod.invoke(this.vibrator, arrayOfObject)).longValue();
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Copies entries into both the shown and the full list. null leaves both empty. In condensed mode
   * the shown list is then condensed again from the new entries.
   */
  public void setAlphabet(List<String> paramList)
  {
    boolean wasSimpled = this.simpledMode;
    this.simpledMode = false;
    this.alphabet.clear();
    this.alphabetBackup.clear();
    if (paramList != null)
    {
      Iterator localIterator = paramList.iterator();
      while (localIterator.hasNext()) {
        String str = (String)localIterator.next();
        this.alphabet.add(str);
        this.alphabetBackup.add(str);
      }
    }
    if (wasSimpled)
      setSimpledMode(true);
    invalidateLayout();
  }

  public void setAutoSwitchHeight(int paramInt) {
    this.autoSwitchHeight = paramInt;
  }

  public void setEnableAutoSwitchMode(boolean enabled)
  {
    this.enableAutoSwitchMode = enabled;
  }

  public void setSimpledMode(boolean enabled) {
    // isLetterAlphabet must run before refreshAlphabet because it sets hasLowerCase. A list that
    // does not qualify leaves the mode unchanged.
    if ((this.alphabetBackup == null) || (!isLetterAlphabet(this.alphabetBackup))) {
      return;
    }

    // Rebuilds only on a real change, since onMeasure may call this on every pass.
    if (this.simpledMode != enabled) {
      this.simpledMode = enabled;
      refreshAlphabet(enabled);
    }
  }

  public void setSlideListener(SlideListener paramSlideListener)
  {
  }

  public void setTextColor(int paramInt)
  {
    this.textPaint.setColor(paramInt);
    invalidateLayout();
  }

  public void setTextSize(float paramFloat)
  {
    this.textPaint.setTextSize(paramFloat);
    invalidateLayout();
  }

  public static abstract interface SlideListener
  {
  }
}
