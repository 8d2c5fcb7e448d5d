package com.ixtavan.community.base.service;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The start: loads the service's Spring context, which exports each facade service over RMI.
 * The exports keep the process running until it is stopped.
 */
public class Main {
    public static final String CONTEXT = "service-context.xml";

    public static void main(String[] args) {
        new ClassPathXmlApplicationContext(CONTEXT).registerShutdownHook();
    }
}
