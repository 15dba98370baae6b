package callback;

// SKELETON-P3
public class BaseCallBack {
}
