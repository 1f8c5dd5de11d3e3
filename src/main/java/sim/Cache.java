package sim;

import java.util.Random;

/** Simulates the properties of different cache models.
 */
public class Cache {
    static final Random rand = new Random();  // Random # generator.
    String name  ="Cache";
    Set sets[];
    int readHits =0;
    int readMisses=0;
    int writeHits=0;
    int writeMisses=0;

    int lineSize = 4;  // Bytes per line
    int assoc    = 1;  // Associativity

    /** Return the index into the cache-set array for this request */
    private final int getIndex(int address)
    {
	// Tags are whole line numbers. With 4-byte lines and 8 sets, address 100 is line 25 and goes
	// in set 1.
	return (address/lineSize)%sets.length;
    }

    /** Return the set the line goes in */
    private final Set getSet(int address)
    {
	return sets[getIndex(address)];
    }

    /** Return true iff this address is in cache. */
    public boolean isHit(int address)
    {
	return getSet(address).containsTag(address/lineSize);
    }

    /** Note a read access to this address */
    public void read(int address)
    {
	if (isHit(address))  // If in cache
	    readHits++;
	else {             // If not in cache
	    getSet(address).addTag(address/lineSize);
	    readMisses++;
	}
    }

    /** Note a write access to this address */
    public void write(int address)
    {
	// Only reads allocate a line; a write miss is counted but never loads the line.
	if (isHit(address))  // If in cache
	    writeHits++;
	else                 // If not in cache
	    writeMisses++;
    }

    public void initialize()
    {
	readMisses=readHits=0;
	writeMisses=writeHits=0;
	for (int i=0; i<sets.length; i++)
	    sets[i].initialize();
    }

    public void dumpStats()
    {
	System.out.println(name+" statistics: ");
	// For example, 8 sets of 2 ways with 4-byte lines give 64 bytes.
	System.out.println("  capacity    = "+lineSize*sets.length*assoc+" bytes.");
	System.out.println("  linesize    = "+lineSize);
	System.out.println("  assoc       = "+assoc);
	System.out.println("  writeHits   = "+writeHits);
	System.out.println("  writeMisses = "+writeMisses);
	System.out.println("  readHits    = "+readHits);
	System.out.println("  readMisses  = "+readMisses);
	int misses=readMisses+writeMisses;
	int hits  =readHits+writeHits;
	// With no accesses yet this prints NaN, since 0.0/0 is a double division.
	System.out.println("  missrate    = "+(double)misses/(hits+misses));
    }

    public Cache(String n, int nsets, int ass, int lsize)
    {
	name=n;
	sets=new Set[nsets];
	lineSize=lsize;
	assoc=ass;
	for (int i=0; i<nsets; i++)
	    sets[i]=new Set(ass);
    }

    /// Represents a line in a cache
    class Line
    {
	boolean valid=false;
	int     tag  =0;

	public void initialize() {valid=false; tag=0;}
    }

    /// Represents a associative-set of lines in a cache
    class Set
    {
	Line lines[];

	public boolean containsTag(int tag) {
	    for  (int i=0; i<lines.length; i++)
		if (lines[i].valid && lines[i].tag==tag)
		    return true;
	    return false;
	}

	/** Add a tag to this set.  If full remove a random */
	public void addTag(int tag) {
	    // Fill the first empty way before evicting anything.
	    for (int i=0; i<lines.length; i++) {
		if (!lines[i].valid) {
 		    lines[i].valid=true;
 		    lines[i].tag  =tag;
		    return;
		}
	    }
	    // If we get to here, the set is full: kick something out.
	    int i=rand.nextInt(lines.length);
	    // Replacement is random, from one generator shared by all caches, so miss counts can vary
	    // between runs. The evicted line stays valid and only its tag changes.
	    lines[i].tag  =tag;
	}

	public void initialize() { 
	    for (int i=0; i<lines.length; i++) 
		lines[i].initialize();
	}
	
	public Set(int assoc) {
	    lines=new Line[assoc];
	    for (int i=0; i<assoc; i++)
		lines[i]=new Line();
	}
    } 
}
