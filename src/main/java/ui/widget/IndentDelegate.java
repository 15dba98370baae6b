package ui.widget;

import android.content.res.Configuration;

/**
 * Each default forwards to getIndentHelper(). With no helper, getters return 0 or null and setters
 * do nothing.
 */
public interface IndentDelegate {
  default void onConfigurationChanged(Configuration configuration) {
    if (getIndentHelper() != null) {
      getIndentHelper().onConfigurationChanged(configuration);
    }
  }

  default int getCustomDefaultIndent() {
    if (getIndentHelper() != null) {
      return getIndentHelper().getCustomDefaultIndent();
    }
    return 0;
  }

  default int getFoldPageMargin() {
    if (getIndentHelper() != null) {
      return getIndentHelper().getFoldPageMargin();
    }
    return 0;
  }

  default int getGridIndent() {
    if (getIndentHelper() != null) {
      return getIndentHelper().getGridIndent();
    }
    return 0;
  }

  /**
   * Implementers override this to supply the object all other defaults delegate to.
   */
  default IndentDelegate getIndentHelper() {
    return null;
  }

  default int getIndentType() {
    if (getIndentHelper() != null) {
      return getIndentHelper().getIndentType();
    }
    return 0;
  }

  default int getOffset() {
    if (getIndentHelper() != null) {
      return getIndentHelper().getOffset();
    }
    return 0;
  }

  default Object getVGridDelegate() {
    if (getIndentHelper() != null) {
      return getIndentHelper().getVGridDelegate();
    }
    return null;
  }

  default void setCardStyle(boolean enable) {
    if (getIndentHelper() != null) {
      getIndentHelper().setCardStyle(enable);
    }
  }

  default void setCustomDefaultIndent(int i) {
    if (getIndentHelper() != null) {
      getIndentHelper().setCustomDefaultIndent(i);
    }
  }

  default void setFoldPageMargin(int i) {
    if (getIndentHelper() != null) {
      getIndentHelper().setFoldPageMargin(i);
    }
  }

  default void setGridIndent(boolean bool) {
    if (getIndentHelper() != null) {
      getIndentHelper().setGridIndent(bool);
    }
  }

  default void setIndentType(int i) {
    if (getIndentHelper() != null) {
      getIndentHelper().setIndentType(i);
    }
  }

  default void setLeftSplitScreen(boolean z) {
    if (getIndentHelper() != null) {
      getIndentHelper().setLeftSplitScreen(z);
    }
  }

  default void setOffset(int i) {
    if (getIndentHelper() != null) {
      getIndentHelper().setOffset(i);
    }
  }

  default void setSplitScreen(boolean z) {
    if (getIndentHelper() != null) {
      getIndentHelper().setSplitScreen(z);
    }
  }
}
