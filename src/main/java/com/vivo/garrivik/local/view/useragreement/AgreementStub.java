/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.vivo.garrivik.local.view.useragreement;

class AgreementStub {
}
