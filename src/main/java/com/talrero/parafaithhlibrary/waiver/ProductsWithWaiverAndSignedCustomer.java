/*
 * Pairs a list of grouped transaction lines with the customers mapped to them and tracks how many
 * mappings remain. The pending count starts at the number of grouped lines and drops by one for
 * each customer that setMappedCustomers appends, and appending stops at zero. Both lists are kept
 * by reference, so appends also show in the list the caller passed in.
 */
package com.talrero.parafaithhlibrary.waiver;

import com.talrero.parafaithhlibrary.customer.CustomerDTO;
import com.talrero.parafaithhlibrary.transaction.TrxLineWithModifier;

import java.util.ArrayList;

public class ProductsWithWaiverAndSignedCustomer {

    private ArrayList<TrxLineWithModifier> groupedWaiverList;
    private ArrayList<CustomerDTO> mappedCustomers;
    private int pendingMappingCustomerCount;
    /**
     * This count is independent of the list: it starts at 0 and changes only through its setter,
     * not when customers are appended.
     */
    private int mappedCustomerCount;

    public ProductsWithWaiverAndSignedCustomer(ArrayList<TrxLineWithModifier> groupedWaiverList,
                                                ArrayList<CustomerDTO> mappedCustomers) {
        this.groupedWaiverList = groupedWaiverList;
        this.mappedCustomers = mappedCustomers;
        this.pendingMappingCustomerCount = groupedWaiverList.size();
        this.mappedCustomerCount = 0;
    }

    public ArrayList<TrxLineWithModifier> getGroupedWaiverList() {
        return this.groupedWaiverList;
    }

    public void setMappedCustomers(ArrayList<CustomerDTO> newCustomersToBeMapped) throws Exception {
        // For example, three grouped lines and five new customers give three appends, a pending
        // count of 0 and the last two customers ignored; customers already in the list at
        // construction do not reduce the count.
        for( int j = 0; j < newCustomersToBeMapped.size() && this.pendingMappingCustomerCount > 0; j++ ) {
            CustomerDTO customerDTO = newCustomersToBeMapped.get(j);
            this.mappedCustomers.add(customerDTO);
            pendingMappingCustomerCount--;
        }
    }

    public ArrayList<CustomerDTO> getMappedCustomersList() {
        return this.mappedCustomers;
    }

    public void setmappedCustomerCount(int umMappedCustomerCount) {
        this.mappedCustomerCount = umMappedCustomerCount;
    }

    public int getmappedCustomerCount() {
        return this.mappedCustomerCount;
    }

    public void setPendingMappingCustomerCount(int count) {
        this.pendingMappingCustomerCount = count;
    }

    public int getPendingMappingCustomerCount() {
        return this.pendingMappingCustomerCount;
    }

    /**
     * Matches by getId, so a different object with the same id counts as already present.
     */
    private boolean validateCustomerToBeMappedExistsOrNot( CustomerDTO customerDTO ) {
        boolean customerMatches = false;
        for( int i = 0; i < this.mappedCustomers.size(); i++ ) {
            if( customerDTO.getId() ==  this.mappedCustomers.get(i).getId() ) {
                customerMatches = true;
                break;
            }
        }
        return customerMatches;
    }

    /**
     * ArrayList.remove(Object) removes only the first element that equals the argument and leaves
     * the pending count unchanged.
     */
    public void removeMappedCustomerFromSpecificPosition( CustomerDTO customerDTO ) {
        this.mappedCustomers.remove(customerDTO);
    }
}
