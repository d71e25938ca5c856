/*
 * Five status values; declaration order fixes ordinals, Invalid 0 through Unknown 4.
 */
package app.ui;

public enum ConfigStatus {
    Invalid,
    Outdated,
    Valid,
    Missing,
    Unknown
}
