package systemeffect;

// SKELETON-P3
public class SystemEffectSupport {
}
