package org.lantetix.lantetix.portalexample.aps.system.services.card;

/**
 * The card manager of the portal example
 */
public interface ICardManager {

    /**
     * @return the card with the given id, or null if there is none
     */
    Card getCard(int id);

}
