/*
 * Shows a vertical index strip in which header bitmaps, text entries and footer bitmaps are
 * painted into one bitmap that becomes the button's image, one equal-height row each. onMeasure
 * sizes the view and, when auto-switch is on, picks full or condensed mode from the measured
 * height. onLayout then re-renders the bitmap only after invalidateLayout or a size change. In
 * condensed mode the letters are replaced by a fixed short list, and touches are mapped back to a
 * full-list index by interpolating between row centers recorded in onMeasure. Each touch event is
 * reported to onItemTouched for subclasses.
 */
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
   * Fixed condensed list of 15 entries, letters alternating with a separator dot; isLetterAlphabet
   * requires a full list longer than this before condensing is allowed.
   */
  private static final List<String> ALPHABETS = Arrays.asList(new String[] { "A", "·", "D", "·", "G", "·", "J", "·", "M", "·", "Q", "·", "T", "·", "Z" });
  /**
   * Static, so every constructor call overwrites it for all instances; it gates the vibration on
   * touch down.
   */
  private static boolean lraSupported;
  /**
   * Cached by the first getSystemProperty call that resolves it; while lookup fails it stays null
   * and each later call retries.
   */
  private static Method systemPropertyGetMethod;
  /**
   * Entries currently drawn: a copy of alphabetBackup in full mode, the condensed list otherwise.
   */
  private List<String> alphabet = new ArrayList();
  /**
   * Full entry list from setAlphabet; condensed mode is rebuilt from it and resolveIndex returns
   * indexes into it.
   */
  private List<String> alphabetBackup = new ArrayList();
  /**
   * Filled only by a condensed refreshAlphabet and left empty in full mode, which also leaves
   * itemPositions empty.
   */
  private List<Integer> alphabetIndexes = new ArrayList();
  private int autoSwitchHeight;
  private Context context;
  private boolean enableAutoSwitchMode = false;
  private List<Bitmap> footer = new ArrayList();
  private List<Bitmap> header = new ArrayList();
  /**
   * Half a row height from onMeasure; resolveIndex treats touches within it of the top or bottom
   * edge as the first or last full-list entry.
   */
  private float halfItemHeight;
  /**
   * Y center for each alphabetIndexes entry, or -1 where the entry is absent from the full list;
   * rebuilt on each onMeasure.
   */
  private List<Float> itemPositions = new ArrayList();
  private int itemWidth = 0;
  private int lastHeight = 0;
  private int lastWidth = 0;
  /**
   * Set by invalidateLayout or a size change and cleared only after the bitmap is rendered, so a
   * skipped layout pass retries on the next one.
   */
  private boolean needsLayout = true;
  private int rowHeight = 0;
  private boolean simpledMode = false;
  /**
   * Flag 1 is Paint.ANTI_ALIAS_FLAG; this paint draws both the text and the header and footer
   * bitmaps.
   */
  private Paint textPaint = new Paint(1);
  private int topOffset = 0;
  private int touchedIndex = -1;
  private Vibrator vibrator;
  /**
   * Set by isLetterAlphabet when an entry from index 2 on starts with a lowercase letter;
   * refreshAlphabet then lowercases the condensed letters.
   */
  private boolean hasLowerCase = false;

  public ThumbSelector(Context context, AttributeSet attrs)
  {
    this(context, attrs, R.attr.ThumbSelectorStyle);
  }

  public ThumbSelector(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    float density = context.getResources().getDisplayMetrics().density;
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThumbSelector, defStyleAttr, R.style.Widget_Vigour_ThumbSelector);
    // Falls back to 1000dp, so with auto-switch enabled the view stays condensed unless it is
    // measured taller than that.
    this.autoSwitchHeight = ((int)typedArray.getDimension(R.styleable.ThumbSelector_autoSwitchHeight, density * 1000.0F));
    this.textPaint.setTextSize(typedArray.getDimension(R.styleable.ThumbSelector_thumbSelectorTextSize, 14.0F * density));
    // -16777216 is opaque black as an ARGB int.
    this.textPaint.setColor(typedArray.getColor(R.styleable.ThumbSelector_thumbSelectorTextColor, -16777216));
    this.textPaint.setAntiAlias(true);
    this.vibrator = ((Vibrator)context.getSystemService("vibrator"));
    // True only when the property reads "1"; a failed lookup returns the default "0".
    lraSupported = "1".equals(getSystemProperty("persist.vivo.support.lra", "0"));
    typedArray.recycle();
    this.context = context;
  }

  /**
   * Lower bound for interpolation: scans to the first row center below y, then steps back one or
   * two entries to one whose center is above 0, else returns 0. E.g. centers [10, -1, 50, 70] and
   * y 60 stop at i 3 and return 2; a y past every center returns the last index.
   */
  private int findNearestIndex(float y) {
    for (int i = 0; ; i++) {
      if (i >= this.itemPositions.size())
        return this.itemPositions.size() - 1;
      if (y < this.itemPositions.get(i).floatValue()) {
        if ((i > 1) && (this.itemPositions.get(i - 1).floatValue() > 0.0F))
          return i - 1;
        if ((i > 2) && (this.itemPositions.get(i - 2).floatValue() > 0.0F))
          return i - 2;
        return 0;
      }
    }
  }

  /**
   * Upper bound for interpolation: the first index whose center is greater than y, so entries at
   * -1 are passed over for any y above 0; past every center it returns the last index.
   */
  private int findPositionIndex(float y) {
    for (int i = 0; ; i++) {
      if (i >= this.itemPositions.size())
        return this.itemPositions.size() - 1;
      if (y < this.itemPositions.get(i).floatValue())
        return i;
    }
  }

  /**
   * Rebuilds alphabet and alphabetIndexes from alphabetBackup for the given mode, then calls
   * invalidateLayout so the bitmap is redrawn.
   */
  private void refreshAlphabet(boolean condensed) {
    this.alphabet.clear();
    this.alphabetIndexes.clear();
    if (condensed) {
      // keep the leading non-letter entries, then the condensed letter list
      for (String entry : this.alphabetBackup) {
        // Stops at the first single ASCII letter; non-letter entries that come after it are not
        // kept.
        if (isAlphabetLetter(entry))
          break;
        this.alphabet.add(entry);
      }
      for (String letter : ALPHABETS) {
        if (this.hasLowerCase) {
          // Matches a lowercase full list, so the first-character lookup below can find its
          // entries.
          letter = letter.toLowerCase();
        }
        this.alphabet.add(letter);
      }
      // map every shown entry to its index in the full list, -1 when absent
      for (String entry : this.alphabet) {
        boolean missing = true;
        // Compares first characters only and does not stop at a match, so every full-list entry
        // starting with that character adds its index.
        for (int fullIndex = 0; fullIndex < this.alphabetBackup.size(); fullIndex++)
          if (entry.charAt(0) == this.alphabetBackup.get(fullIndex).charAt(0))
          {
            this.alphabetIndexes.add(Integer.valueOf(fullIndex));
            missing = false;
          }
        if (missing)
          this.alphabetIndexes.add(Integer.valueOf(-1));
      }
    } else {
      for (String entry : this.alphabetBackup) {
        this.alphabet.add(entry);
      }
    }
    invalidateLayout();
  }

  /**
   * Draws header bitmaps, then text entries, then footer bitmaps, one row each. row counts rows
   * across all three, so onTouchEvent row numbers match what is drawn.
   */
  private Bitmap renderItemsBitmap(int width, int height) {
    Canvas canvas = new Canvas();
    // Sized to the content area; updateLayout passes the size minus padding, and the ImageButton
    // places the image inside the padding.
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
    int itemWidth = this.itemWidth;
    int rowHeight = this.rowHeight;
    int row = 0;
    canvas.setBitmap(bitmap);
    Iterator headerIterator = this.header.iterator();
    while (headerIterator.hasNext()) {
      Bitmap headerBitmap = (Bitmap)headerIterator.next();
      float left = 0.0F;
      if (itemWidth > headerBitmap.getWidth())
        left = (itemWidth - headerBitmap.getWidth()) / 2;
      float top = row * rowHeight + this.topOffset;
      // The source is scaled into a box one row tall and at most one row wide, so a taller bitmap
      // is squeezed to the row height.
      canvas.drawBitmap(headerBitmap, new Rect(0, 0, headerBitmap.getWidth(), headerBitmap.getHeight()), new Rect((int)left, (int)top, (int)left + Math.min(itemWidth, headerBitmap.getWidth()), (int)(top + rowHeight)), this.textPaint);
      row++;
    }
    // Full font box height from top to bottom metrics, used to center text within a row.
    int textHeight = (int)Math.abs(fontMetrics.top - fontMetrics.bottom);
    Iterator letterIterator = this.alphabet.iterator();
    while (letterIterator.hasNext()) {
      String letter = (String)letterIterator.next();
      // Text wider than the row starts at 0 rather than at a negative offset.
      float textLeft = itemWidth > this.textPaint.measureText(letter) ? (itemWidth - this.textPaint.measureText(letter)) / 2.0F : 0.0F;
      float topOffset = this.topOffset;
      float textBottom;
      // vertically center the text in its row when the row is taller than the text
      if (rowHeight > textHeight)
        textBottom = row * rowHeight + (rowHeight - textHeight) / 2 + textHeight;
      else
        textBottom = (row + 1) * rowHeight;
      // textBottom is the bottom of the text box, and subtracting the descent gives the baseline. E.g.
      // 20px rows, 16px text, third row: 40 + 2 + 16 = 58, less the descent.
      float descent = Math.abs(fontMetrics.descent);
      canvas.drawText(letter, textLeft, topOffset + (textBottom - descent), this.textPaint);
      row++;
    }
    Iterator footerIterator = this.footer.iterator();
    while (footerIterator.hasNext()) {
      Bitmap footerBitmap = (Bitmap)footerIterator.next();
      float footerLeft = itemWidth > footerBitmap.getWidth() ? (itemWidth - footerBitmap.getWidth()) / 2 : 0.0F;
      float top = row * rowHeight + this.topOffset;
      canvas.drawBitmap(footerBitmap, new Rect(0, 0, footerBitmap.getWidth(), footerBitmap.getHeight()), new Rect((int)footerLeft, (int)top, (int)footerLeft + Math.min(itemWidth, footerBitmap.getWidth()), (int)(top + rowHeight)), this.textPaint);
      row++;
    }
    return bitmap;
  }

  /**
   * Turns the laid-out size into row geometry and re-renders only when needed; a non-positive
   * content area returns without clearing needsLayout.
   */
  private void updateLayout(int width, int height) {
    int contentWidth = width - getPaddingLeft() - getPaddingRight();
    int contentHeight = height - getPaddingTop() - getPaddingBottom();
    if ((contentWidth <= 0) || (contentHeight <= 0))
      return;
    if ((this.lastWidth != width) || (this.lastHeight != height)) {
      this.lastWidth = width;
      this.lastHeight = height;
      this.needsLayout = true;
    }
    if ((this.needsLayout) && (getItemCount() > 0)) {
      // Integer division, so leftover pixels go to topOffset: content height 310 with 15 rows
      // gives rows of 20 and topOffset 5.
      this.rowHeight = (contentHeight / getItemCount());
      this.itemWidth = contentWidth;
      this.topOffset = ((contentHeight - getItemCount() * this.rowHeight) / 2);
      if (this.topOffset <= 0)
        this.topOffset = 0;
      Bitmap bitmap = renderItemsBitmap(contentWidth, contentHeight);
      // The text is baked into this bitmap, so paint or list changes appear only after a
      // re-render.
      setImageBitmap(bitmap);
      this.needsLayout = false;
    }
  }

  /**
   * In full mode returns row unchanged, already -1 outside the rows; in condensed mode ignores row
   * and derives an index into alphabetBackup from y.
   */
  private int resolveIndex(MotionEvent event, int row) {
    if (!this.simpledMode)
      return row;
    float y = event.getY();
    if (y <= this.halfItemHeight)
      return 0;
    // The bottom edge uses the full view height, padding included.
    if (y >= getHeight() - this.halfItemHeight)
      return this.alphabetBackup.size() - 1;
    // interpolate between the two nearest shown letters to an index in the full list
    int lower = findNearestIndex(y);
    int upper = findPositionIndex(y);
    float lowerY = this.itemPositions.get(lower).floatValue();
    // E.g. lower index 3 at y 50 and upper index 6 at y 70 give 20/3 pixels per entry, so y 60
    // returns 3 + (int)(10 / 6.67) = 4. When both bounds carry the same index, the float division
    // yields NaN or infinity and the cast adds 0.
    float pixelsPerEntry = (this.itemPositions.get(upper).floatValue() - lowerY) / (this.alphabetIndexes.get(upper).intValue() - this.alphabetIndexes.get(lower).intValue());
    return this.alphabetIndexes.get(lower).intValue() + (int)((y - lowerY) / pixelsPerEntry);
  }

  public boolean dispatchTouchEvent(MotionEvent event)
  {
    // keep the parent from intercepting touches while the finger is down
    int action = event.getAction();
    // 0 is ACTION_DOWN and 1 is ACTION_UP; other actions leave the request unchanged.
    if (action == 0)
      getParent().requestDisallowInterceptTouchEvent(true);
    else if (action == 1)
      getParent().requestDisallowInterceptTouchEvent(false);
    return super.dispatchTouchEvent(event);
  }

  public List<String> getAlphabet()
  {
    // Returns the live internal list; edits made through it are not drawn until invalidateLayout
    // is called.
    return this.alphabet;
  }

  public List<String> getAlphabetBackup()
  {
    // Live full list; in condensed mode it differs from getAlphabet.
    return this.alphabetBackup;
  }

  public int getAutoSwitchHeight()
  {
    return this.autoSwitchHeight;
  }

  public List<Bitmap> getFooter()
  {
    // Bitmaps added to this live list each become one row below the text after invalidateLayout.
    return this.footer;
  }

  public List<Bitmap> getHeader()
  {
    // Bitmaps added to this live list each become one row above the text after invalidateLayout.
    return this.header;
  }

  private int getItemCount()
  {
    // Total row count; measuring, layout and touch mapping all divide by it.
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

  private boolean isAlphabetLetter(String entry)
  {
    // True only for a single ASCII letter, A to Z or a to z; null, empty or longer strings give
    // false.
    boolean isLetter = false;
    if (entry != null && entry.length() == 1)
    {
      char c = entry.charAt(0);
      if (c >= 'A' && (c <= 'Z' || c >= 'a') && c <= 'z')
        isLetter = true;
    }
    return isLetter;
  }

  private boolean isLetterAlphabet(List<String> entries)
  {
    // Needs more than 15 entries, and every entry from index 2 on must start with an ASCII letter;
    // the first two are not checked. The scan runs to the end to recompute hasLowerCase, and an
    // empty entry there makes charAt throw.
    boolean allLetters = true;
    this.hasLowerCase = false;
    if ((entries != null) && (entries.size() > ALPHABETS.size()))
    {
      for (int i = 2; ; i++)
      {
        if (i >= entries.size())
          return allLetters;
        char c = entries.get(i).charAt(0);
        if ((c < 'A') || ((c > 'Z') && (c < 'a')) || (c > 'z'))
          allLetters = false;
        if (('a' <= c) && (c <= 'z'))
          this.hasLowerCase = true;
      }
    }
    return false;
  }

  /**
   * Override to react to touches. index is a row number in full mode, -1 outside the rows, or a
   * full-list index in condensed mode; called for every event once rows exist.
   */
  protected void onItemTouched(MotionEvent event, int index)
  {
  }

  /**
   * Requests layout only while the view is VISIBLE (0).
   */
  public void invalidateLayout()
  {
    // Set before the visibility check, so a hidden view still re-renders on its next layout pass.
    this.needsLayout = true;
    if (getVisibility() == 0)
    {
      requestLayout();
    }
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    updateLayout(right - left, bottom - top);
  }

  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Called first so the measured size holds the default, which is then only enlarged.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();

    // Runs before the size sums because switching mode changes the measured entries; a height
    // above autoSwitchHeight selects full mode.
    if(enableAutoSwitchMode)
    {
    	if(height > autoSwitchHeight)
    	{
    		setSimpledMode(false);
        }
        else
        {
        	setSimpledMode(true);
        }
    }
    
    int maxTextWidth;
    // 1073741824 is MeasureSpec.EXACTLY; otherwise the width grows to fit the widest text entry
    // plus padding.
    if (widthMode != 1073741824)
    {
      maxTextWidth = 0;
      Iterator iterator = this.alphabet.iterator();
      while (iterator.hasNext()) {
        String entry = (String)iterator.next();
        if (maxTextWidth < (int)this.textPaint.measureText(entry))
          maxTextWidth = (int)this.textPaint.measureText(entry);
      }
      int wantedWidth = maxTextWidth + (getPaddingLeft() + getPaddingRight());
      if (wantedWidth > width)
        width = wantedWidth;
    }

    if (heightMode != 1073741824)
    {
      Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
      // The cast comes before the multiply: e.g. a 19px font box, 15 rows and 10px padding give
      // 295.
      int wantedHeight = (int)Math.abs(fontMetrics.bottom - fontMetrics.top) * getItemCount() + (getPaddingTop() + getPaddingBottom());
      if (wantedHeight > height)
        height = wantedHeight;
    }
    int itemCount = getItemCount();
    // Integer division: content height 300 with 15 rows gives 10; zero rows give 0 and avoid
    // dividing by zero.
    this.halfItemHeight = itemCount > 0 ? ((height - getPaddingBottom() - getPaddingTop()) / (2 * itemCount)) : 0.0F;
    this.itemPositions.clear();
    // center of each row, or -1 for entries missing from the full list
    for (int i = 0; i < this.alphabetIndexes.size(); i++)
    {
      if (this.alphabetIndexes.get(i).intValue() != -1)
        this.itemPositions.add(Float.valueOf(getPaddingTop() + this.halfItemHeight * (1 + (i + this.header.size()) * 2)));
      else
        this.itemPositions.add(Float.valueOf(-1.0F));
    }
    // Re-measures with EXACTLY so the computed size becomes the measured size.
    super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, 1073741824), View.MeasureSpec.makeMeasureSpec(height, 1073741824));
  }

  public boolean onTouchEvent(MotionEvent event) {
    // Rows start below the padding plus the centering offset, as the bitmap is drawn.
    int rowsTop = this.topOffset + getPaddingTop();
    if (getItemCount() > 0 && this.rowHeight > 0) {
      // The cast truncates toward zero, so a touch less than one row above the first row still
      // maps to row 0.
      int row = (int)((event.getY() - rowsTop) / this.rowHeight);
      int index = resolveIndex(event, (row >= getItemCount() || row < 0) ? -1 : row);
      // A touch down without a valid index skips both branches; up (1) and cancel (3) clear
      // touchedIndex.
      if (index >= 0 || event.getAction() != 0) {
        int action = event.getAction();
        if (action != 0) {
          if (action == 1 || action == 3)
            this.touchedIndex = -1;
        } else if (lraSupported) {
          // Reached only on a touch down that resolved to an index.
          vibrateFeedback();
        }
      }
      onItemTouched(event, index);
    }
    // Always consumes the event so move and up events keep arriving after the down.
    return true;
  }

  /**
   * Calls android.os.SystemProperties.get(String, String) through reflection on a static method;
   * any exception, including a missing class or method, returns defaultVal.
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

  /**
   * Skips when there is no vibrator or the haptic feedback setting is 0; a missing setting reads
   * -1 and still vibrates.
   */
  private void vibrateFeedback()
  {
    if (this.vibrator == null)
      return;
    if (Settings.System.getInt(this.context.getContentResolver(), "haptic_feedback_enabled", -1) == 0)
      return;
    Class vibratorClass = this.vibrator.getClass();
    try
    {
      // vendor-specific vibrator API, looked up by reflection
      Class[] parameterTypes = new Class[3];
      parameterTypes[0] = Integer.TYPE;
      parameterTypes[1] = Long.TYPE;
      parameterTypes[2] = Integer.TYPE;
      // getDeclaredMethod sees only methods declared on the runtime class itself; when absent it
      // throws NoSuchMethodException, which the catch prints.
      Method vibratorPro = vibratorClass.getDeclaredMethod("vibratorPro", parameterTypes);
      if (vibratorPro != null)
      {
        Object[] args = new Object[3];
        args[0] = Integer.valueOf(112);
        args[1] = Integer.valueOf(-1);
        args[2] = Integer.valueOf(-1);
        ((Long)vibratorPro.invoke(this.vibrator, args)).longValue();
      }
    }
    catch (Exception e)
    {
      // Failures are only printed, and touch handling carries on without feedback.
      e.printStackTrace();
    }
  }

  /**
   * Copies entries into both the shown and the full list. null leaves both empty. In condensed mode
   * the shown list is then condensed again from the new entries.
   */
  public void setAlphabet(List<String> entries)
  {
    // Cleared so the later setSimpledMode(true) sees a change and condenses the new list; a list
    // failing isLetterAlphabet leaves the view in full mode.
    boolean wasSimpled = this.simpledMode;
    this.simpledMode = false;
    this.alphabet.clear();
    this.alphabetBackup.clear();
    if (entries != null)
    {
      Iterator iterator = entries.iterator();
      while (iterator.hasNext()) {
        String entry = (String)iterator.next();
        this.alphabet.add(entry);
        this.alphabetBackup.add(entry);
      }
    }
    if (wasSimpled)
      setSimpledMode(true);
    invalidateLayout();
  }

  public void setAutoSwitchHeight(int height) {
    // No relayout here; the threshold is used at the next onMeasure when auto-switch is on.
    this.autoSwitchHeight = height;
  }

  public void setEnableAutoSwitchMode(boolean enabled)
  {
    this.enableAutoSwitchMode = enabled;
  }

  public void setSimpledMode(boolean enabled) {
    // Ignored unless the full list passes isLetterAlphabet, which also refreshes hasLowerCase even
    // when the mode stays the same.
    if ((this.alphabetBackup == null) || (!isLetterAlphabet(this.alphabetBackup))) {
      return;
    }

    // Rebuilds only on a real change, so repeated calls from onMeasure do nothing.
    if (this.simpledMode != enabled) {
      this.simpledMode = enabled;
      refreshAlphabet(enabled);
    }
  }

  public void setSlideListener(SlideListener listener)
  {
  }

  public void setTextColor(int color)
  {
    this.textPaint.setColor(color);
    // Text is baked into the bitmap, so a paint change needs a re-render; setTextSize does the
    // same.
    invalidateLayout();
  }

  public void setTextSize(float size)
  {
    this.textPaint.setTextSize(size);
    invalidateLayout();
  }

  public static abstract interface SlideListener
  {
  }
}
