/*
 * BaseApiResponse carrying a TypeHomeResult; HomePresenter's homeType and allType both receive it.
 */
package com.lanvelio.headline.module.recommend.bean;

import com.lanvelio.headline.common.base.BaseApiResponse;

public class UpTypeHome extends BaseApiResponse<TypeHomeResult> {

}
