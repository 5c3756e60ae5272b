/*
 * Link kinds; DrillResource stores the ordinal, so order matters.
 */
package app.drill;

public enum ResourceType
{
	unknown,
	Video,
	Audio,
	WEBPage,
	;
}
