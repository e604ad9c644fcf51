/*
 * Service subclass with no members, inheriting all its behavior from MTCommonService.
 */
package com.brinomex.push;

import com.brinomex.privates.common.component.MTCommonService;

public class UserService extends MTCommonService {

}
