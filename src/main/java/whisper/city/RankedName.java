/*
 * A name with an integer rank; sorting orders names by ascending rank, so rank 1 comes before rank
 * 3.
 */
package whisper.city;

public final class RankedName implements Comparable {
	private String name;
	private int rank;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
	
	@Override
	public int compareTo(java.lang.Object another) {
		RankedName i = (RankedName) another;
		return this.rank - i.rank;
	}
}
