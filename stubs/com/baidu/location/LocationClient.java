// Stand-in for the Baidu location SDK: MainActivity only declares a field of this type.
package com.baidu.location;

public class LocationClient {
}
