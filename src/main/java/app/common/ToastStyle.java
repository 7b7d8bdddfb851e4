/*
 * Three constants with no values or behaviour of their own.
 */
package app.common;

/**
 * The look of AppUtils' toasts.
 */
public enum ToastStyle {
	SUCCESS,
	ERROR,
	INFO
}
