package zalrator;

/**
 * 枚举类型限定,用接口泛型约束关联的枚举类型。
 */
public interface EnumBound<T extends Enum<T>> {
}
