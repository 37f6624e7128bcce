// Stands in for TeeChart's Swapper: swaps two items of a list by their indexes.
package com.talverex.teechart;

public interface Swapper {
	void swap(int index1, int index2);
}
