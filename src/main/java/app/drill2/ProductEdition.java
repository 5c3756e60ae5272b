/*
 * Four editions; SaveFileDialog passes Drill to saveDrillFile.
 */
package app.drill2;

public enum ProductEdition
	{
	Drill,
	
	DrillPackage,
	
	Production,
	
	GamePackage;
	}
