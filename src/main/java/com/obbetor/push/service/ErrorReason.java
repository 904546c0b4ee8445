/*
 * Four error reason constants, visible only within the service package.
 */
package com.obbetor.push.service;

enum ErrorReason{
	READ_EXCEPTION,
	READ_END,
	PALLET_INVALID,
	PROTOBUF_INVALID
}
