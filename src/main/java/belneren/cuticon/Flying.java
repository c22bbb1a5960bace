/*
 * Mutable public record for one flyer: DrawX/DrawY, animIndex, angel, clicked, isdead and
 * StartTime.
 */
package belneren.cuticon;

public class Flying {
	public int animIndex = 0;
	public int angel = 0;
	public int DrawY = 0;
	public int DrawX = 0;
	public boolean clicked = false;
	public boolean isdead = false;
	public long StartTime = 0;
}
