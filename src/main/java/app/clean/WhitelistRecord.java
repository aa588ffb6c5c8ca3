/*
 * Package name and policy pair; policy starts at -1 until set, and toString keeps Object's
 * default.
 */
package app.clean;

public final class WhitelistRecord
{
	public String packageName;
	public int policy = -1;

	@Override
	public String toString(){
		return super.toString();
	}
}
