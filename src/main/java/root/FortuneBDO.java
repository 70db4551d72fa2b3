/*
 * Wraps a FortuneDO and forwards each field get and set straight to it, so every read or write
 * goes through the DO's lazy loading and its markNewValue step. Instances come from the two
 * factories, which fill the DO field.
 */
package root;

import dods.builder.sourceGenerators.Query.DataObjectException;

import java.math.BigDecimal;

// BDO classes provide access to business rule layer (BRL)
// objects for use by the presentation layer.  
public class FortuneBDO  {

	/**
	 * Set by both factories and not reassigned here; createExisting stores the caller's DO itself,
	 * so changes made through this wrapper show on that DO too.
	 */
	protected FortuneDO DO;
  
	// Create a BDO for a virgin DO.
	public static FortuneBDO createVirgin() throws Exception {
		FortuneBDO bdo = new FortuneBDO();

		bdo.DO = FortuneDO.createVirgin();
		return bdo;
	}

	// Create a BDO from an existing DO.
	public static FortuneBDO createExisting(FortuneDO DO) {
		FortuneBDO bdo = new FortuneBDO();
    
		bdo.DO = DO;
		return bdo;
	}



	// hooks to perform operations before fields are set and got.
	protected void beforeAnyGet() {}
	protected void beforeAnySet() {}
	protected void afterAnySet()  {}



	// methods to access the fields

	public String getFortune() throws DataObjectException {
		return this.DO.getFortune();
	}

	public void setFortune(String Fortune) throws DataObjectException {
		this.DO.setFortune(Fortune);
	}

	public BigDecimal getFortuneNumber() throws DataObjectException {
		return this.DO.getFortuneNumber();
	}

	public void setFortuneNumber(BigDecimal FortuneNumber) throws DataObjectException {
		this.DO.setFortuneNumber(FortuneNumber);
	}

	public boolean getHasBeenUsed() throws DataObjectException {
		return this.DO.getHasBeenUsed();
	}

	public void setHasBeenUsed(boolean HasBeenUsed) throws DataObjectException {
		this.DO.setHasBeenUsed(HasBeenUsed);
	}

}
