/*
 * Lets a type expose indent, margin, offset, split-screen and card-style settings by forwarding
 * each default method to the object that getIndentHelper() returns. When that helper is null,
 * setters do nothing, int getters return 0 and getVGridDelegate returns null. An implementer that
 * overrides nothing therefore behaves as having no indent. Each forwarding method calls
 * getIndentHelper() twice, so it should return the same object on both calls.
 */
package ui.widget;

import android.content.res.Configuration;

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
   * Implementers override this to supply the real delegate. Returning this object itself would
   * make every forwarding method call itself forever, so the helper must be a different
   * IndentDelegate whose methods do the work.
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

  default void setCustomDefaultIndent(int indent) {
    if (getIndentHelper() != null) {
      getIndentHelper().setCustomDefaultIndent(indent);
    }
  }

  default void setFoldPageMargin(int margin) {
    if (getIndentHelper() != null) {
      getIndentHelper().setFoldPageMargin(margin);
    }
  }

  default void setGridIndent(boolean gridIndent) {
    if (getIndentHelper() != null) {
      getIndentHelper().setGridIndent(gridIndent);
    }
  }

  default void setIndentType(int indentType) {
    if (getIndentHelper() != null) {
      getIndentHelper().setIndentType(indentType);
    }
  }

  default void setLeftSplitScreen(boolean leftSplitScreen) {
    if (getIndentHelper() != null) {
      getIndentHelper().setLeftSplitScreen(leftSplitScreen);
    }
  }

  default void setOffset(int offset) {
    if (getIndentHelper() != null) {
      getIndentHelper().setOffset(offset);
    }
  }

  default void setSplitScreen(boolean splitScreen) {
    if (getIndentHelper() != null) {
      getIndentHelper().setSplitScreen(splitScreen);
    }
  }
}
