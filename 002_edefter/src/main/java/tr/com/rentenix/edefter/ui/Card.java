/*
 * Pairs a smart card type with the text shown for it, and offers ready-made instances plus the
 * CARDS array as a fixed list of choices.
 */
package tr.com.rentenix.edefter.ui;

import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.CardType;

public class Card {
    
    CardType cartType;
    String name;    
    
    public CardType getCartType() {
        return cartType;
    }

    public void setCartType(final CardType cartType) {
        this.cartType = cartType;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public Card(final CardType cartType, final String name) {
        super();
        this.cartType = cartType;
        this.name = name;
    }
    
    /**
     * Takes the display name from the type itself. With a null type the name stays null, and
     * toString then returns null.
     */
    public Card(final CardType cartType) {
        super();
        this.cartType = cartType;
        if(cartType != null){
            this.name = cartType.getName();
        }
    }

    /**
     * AUTO is the one choice without a CardType, and OTHER uses UNKNOWN with its own label. Both
     * use the two-argument constructor for that reason.
     */
    public static Card AUTO = new Card(null, "Otomatik");
    public static Card OTHER = new Card(CardType.UNKNOWN, "Diğer");
    public static Card ACS = new Card(CardType.ACS);
    public static Card AEPKEYPER = new Card(CardType.AEPKEYPER);
    public static Card AKIS = new Card(CardType.AKIS);
    public static Card AKIS_KK = new Card(CardType.AKIS_KK);
    public static Card ALADDIN = new Card(CardType.ALADDIN);
    public static Card ATIKHSM = new Card(CardType.ATIKHSM);
    public static Card ATIKKG = new Card(CardType.ATIKKG);
    public static Card CARDOS = new Card(CardType.CARDOS);
    public static Card DATAKEY = new Card(CardType.DATAKEY);
    public static Card GEMPLUS = new Card(CardType.GEMPLUS);
    public static Card KEYCORP = new Card(CardType.KEYCORP);
    public static Card NCIPHER = new Card(CardType.NCIPHER);
    public static Card NETID = new Card(CardType.NETID);
    public static Card SAFENET = new Card(CardType.SAFENET);
    public static Card SAFESIGN = new Card(CardType.SAFESIGN);
    public static Card SEFIROT = new Card(CardType.SEFIROT);
    public static Card TKART = new Card(CardType.TKART);
    public static Card UTIMACO = new Card(CardType.UTIMACO);
    public static Card UTIMACO_R2 = new Card(CardType.UTIMACO_R2);    
    
    /**
     * Static fields initialize in textual order, so this array must stay below the constants it
     * lists, or it would hold nulls. It has 18 entries with AUTO first; OTHER, NETID and SEFIROT
     * are declared but left out.
     */
    public static Card[] CARDS = {
        AUTO,
        ACS,
        AEPKEYPER,
        AKIS,
        AKIS_KK,
        ALADDIN,
        ATIKHSM,
        ATIKKG,
        CARDOS,
        DATAKEY,
        GEMPLUS,
        KEYCORP,
        NCIPHER,
        SAFENET,
        SAFESIGN,
        TKART,
        UTIMACO,
        UTIMACO_R2       
    };
    
    /**
     * Returns the display name, so lists and combo boxes that render items through toString show
     * it.
     */
    @Override
    public String toString() {
        return name;
    }
    
}
