/*
 * Gives the game the DSCards object that DSManager returns.
 */
package cards.digitalstar.digitalstarcardssdk;

public class DSFactory
{
    public static DSCards getDSCards()
    {
        return DSManager.getDSCards();
    }
}
