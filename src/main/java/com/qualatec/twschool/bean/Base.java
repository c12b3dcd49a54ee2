/*
 * Empty Serializable root type that the bean classes extend.
 */
package com.qualatec.twschool.bean;

import java.io.Serializable;

public class Base implements Serializable
{
}
