/*
 * The values of one Fortune row as FortuneDO holds them; readOnly marks a struct that came from
 * the cache. duplicate gives a separate struct with the same values.
 */
package root;

import java.math.BigDecimal;

public class FortuneDataStruct {

    public String Fortune;
    public BigDecimal FortuneNumber;
    public boolean HasBeenUsed;
    public boolean readOnly;

    public FortuneDataStruct() {
    }

    public FortuneDataStruct duplicate() {
	FortuneDataStruct ret = new FortuneDataStruct();
	ret.Fortune = this.Fortune;
	ret.FortuneNumber = this.FortuneNumber;
	ret.HasBeenUsed = this.HasBeenUsed;
	ret.readOnly = this.readOnly;
	return ret;
    }

}
