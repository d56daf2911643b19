package yio.tro.meow.menu.elements.gameplay;

/**
 * A stock sale report: the company, the shares sold, what they cost and what the sale brought.
 */
public class SreData {

    public int companyId;
    public int quantity;
    public int expenses;
    public int income;


    public SreData() {
        companyId = -1;
        quantity = 0;
        expenses = 0;
        income = 0;
    }
}
