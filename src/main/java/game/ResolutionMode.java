/*
 * Three enum constants; their ordinals follow declaration order.
 */
package game;

public enum ResolutionMode{
	RozdzielczoscLow,
	RodzielczoscMedium,
	RozdzielczoscHigh;
}
