package com.pelrovan.com.pelrovan.gen;

/*the HTTP methods that ServiceClient sends*/
public enum RequestMethod {
    GET,
    POST
}
