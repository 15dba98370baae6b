/*
 * Mutable holder for one window's grid settings: identifying values, measured sizes, margin,
 * gutter, column count and the GridLayout matched to the window width. Setters return the same
 * instance so calls can be chained. setWindowWidth also resolves gridSystem through
 * GridSystemProvider from the current window value, so setWindow must run before it. copyFrom
 * transfers only the identifying fields.
 */
package responsive;

import android.view.Display;

/**
 * desc   : 该类为grid系列的总配置
 */
public class GridConfig {
    public Display display;
    public int category;
    public int columnCount;
    public int device;
    public GridLayout gridSystem;
    public int gutter;
    public int margin;
    public int model;
    public int rom;
    public int window;
    public int windowHeight;
    public int windowWidth;

    public int getCategory() {
        return this.category;
    }

    public int getModel() {
        return this.model;
    }

    public int getDevice() {
        return this.device;
    }

    public GridLayout getGridSystem() {
        return this.gridSystem;
    }

    public int getRom() {
        return this.rom;
    }

    public int getWindow() {
        return this.window;
    }

    public int getWindowWidth() {
        return this.windowWidth;
    }

    public GridConfig setDevice(int device) {
        this.device = device;
        return this;
    }

    public GridConfig setDisplay(Display display) {
        this.display = display;
        return this;
    }

    public GridConfig setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public GridConfig setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
        return this;
    }

    public GridConfig setGutter(int gutter) {
        this.gutter = gutter;
        return this;
    }

    /**
     * Copies window, device, rom, category and model only. Sizes, margin, gutter, column count,
     * display and gridSystem keep their values, and a null source changes nothing.
     */
    public void copyFrom(GridConfig gridConfiguration) {
        if (gridConfiguration != null) {
            this.window = gridConfiguration.getWindow();
            this.device = gridConfiguration.getDevice();
            this.rom = gridConfiguration.getRom();
            this.category = gridConfiguration.getCategory();
            this.model = gridConfiguration.getModel();
        }
    }

    public GridConfig setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public GridConfig setWindow(int window) {
        this.window = window;
        return this;
    }


    /**
     * The grid lookup reads window as it is at this moment, passing whether it equals 256, so a
     * later setWindow call leaves gridSystem unchanged.
     */
    public GridConfig setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        // 根据 windowWidth 找到对应的 GridLayout
        this.gridSystem = GridSystemProvider.getInstance().findGridLayout(windowWidth, window == 256);
        return this;

    }

    /**
     * Appends only the fields greater than zero, plus gridSystem when it is non-null. Every field
     * except window is written with a leading comma, so window 0 and device 2 give "{, device =
     * 2}". Column count, gutter, margin, height and display are never included.
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        if (this.window > 0) {
            stringBuffer.append(" window = ");
            stringBuffer.append(this.window);
        }
        if (this.device > 0) {
            stringBuffer.append(", device = ");
            stringBuffer.append(this.device);
        }
        if (this.rom > 0) {
            stringBuffer.append(", rom = ");
            stringBuffer.append(this.rom);
        }
        if (this.category > 0) {
            stringBuffer.append(", category = ");
            stringBuffer.append(this.category);
        }
        if (this.model > 0) {
            stringBuffer.append(", model = ");
            stringBuffer.append(this.model);
        }
        if (this.windowWidth > 0) {
            stringBuffer.append(", windowWidth = ");
            stringBuffer.append(this.windowWidth);
        }
        if (this.gridSystem != null) {
            stringBuffer.append(", gridSystem = ");
            stringBuffer.append(this.gridSystem.toString());
        }
        stringBuffer.append('}');
        String result = stringBuffer.toString();
        stringBuffer.setLength(0);
        return result;
    }
}
