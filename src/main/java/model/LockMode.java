/*
 * KeyRecoveryDialog checks for PASSWORD to choose a masked numeric keyboard.
 */
package model;

/**
 * The lock screen's mode: a typed password or a drawn symbol.
 */
public enum LockMode {
	PASSWORD,
	SYMBOL
}
