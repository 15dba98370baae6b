/*
 * Base class that keeps the enum-bound key type its subclass passes in.
 */
package zalrator;

/**
 * 样式Token持有者父类
 */
public abstract class TokenHolder {
    protected EnumBound keyType;
    protected TokenHolder(EnumBound key) {
        this.keyType = key;
    }
}
