/*
 * Hands out a new SearchControl on every call, typed as ISearchControl.
 */
package net.zalnemex.iemssupport.search.control;

public class SearchFactory {


    /**
     * 获取接口控制类
     *
     * @return ISearchControl       : 接口控制类
     */
    public static ISearchControl getData() {
        return new SearchControl();
    }

}
