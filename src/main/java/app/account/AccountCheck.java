package app.account;

// SKELETON-P3
public class AccountCheck {
}
