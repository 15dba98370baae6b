/*
 * Declares one static concurrent map keyed by symbol type, shared across all instances, and no
 * methods.
 */
package zalrator;

import com.torviria.vbaseres.token.SymbolType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Symbol样式管理器
 */
public class SymbolTokenCache implements EnumBound<SymbolType> {
    private static final Map<SymbolType, Object> cache = new ConcurrentHashMap<>();
}
